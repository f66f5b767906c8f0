/*
 * Contract for the home card views: bind one card or a list with its card type, show or hide the
 * view, and turn infinite scrolling on or off.
 */
package com.melsavel.zedcomics.view;

import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.utils.CardType;

import java.util.List;

public interface HomeView {
    void bind(HomeCard card, CardType cardType);

    void bind(List<HomeCard> cardList, CardType cardType);

    void showView();

    void hideView();

    void setInfinite(boolean infinite);
}
