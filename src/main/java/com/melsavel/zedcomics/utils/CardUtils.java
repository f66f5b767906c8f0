package com.melsavel.zedcomics.utils;

import com.melsavel.zedcomics.R;

import java.util.Calendar;

/**
 * Background images of the home sections' cards. The "PerDay" sections change their image with
 * the day of the week: bg_recomendado_1 is Sunday, bg_recomendado_7 is Saturday.
 */
public class CardUtils {

    private static final int[] RECOMENDADO = {
            R.mipmap.bg_recomendado_1, R.mipmap.bg_recomendado_2, R.mipmap.bg_recomendado_3,
            R.mipmap.bg_recomendado_4, R.mipmap.bg_recomendado_5, R.mipmap.bg_recomendado_6,
            R.mipmap.bg_recomendado_7};

    private static final int[] MAIS_LIDOS = {
            R.mipmap.bg_mais_lidos_1, R.mipmap.bg_mais_lidos_2, R.mipmap.bg_mais_lidos_3,
            R.mipmap.bg_mais_lidos_4, R.mipmap.bg_mais_lidos_5, R.mipmap.bg_mais_lidos_6,
            R.mipmap.bg_mais_lidos_7};

    public static int getResourceRecomendadoPerDay() {
        return RECOMENDADO[dayOfWeek()];
    }

    public static int getResourceMaisLidosPerDay() {
        return MAIS_LIDOS[dayOfWeek()];
    }

    public static int getResourceNews() {
        return R.mipmap.bg_news;
    }

    public static int getDirectorChoice() {
        return R.mipmap.bg_director_choice;
    }

    /**
     * 0 for Sunday up to 6 for Saturday.
     */
    private static int dayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
