/*
 * Gives typed access to one private SharedPreferences file named "Prefs". Each reader method
 * returns a field bound to a key and to the default it reports while that key is absent. edit()
 * returns an editor whose same-named methods write those keys. The readers and the editor must use
 * identical key strings; otherwise one entry would be read and a different one written.
 */
package com.melsavel.zedcomics.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

@SuppressWarnings("unused")
public final class Prefs_ extends SharedPreferencesHelper {
	
	/**
	 * The file name is fixed, so instances built from any Context of the app share the same stored
	 * values; MODE_PRIVATE keeps the file to this app.
	 */
	public Prefs_(Context context) {
		super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
	}
	
	public PrefsEditor_ edit() {
		return new PrefsEditor_(getSharedPreferences());
	}
	
	public StringPrefField userToken() {
		return stringField("userToken", "");
	}
	
	public StringPrefField comicsDownloading() {
		// Defaults to the text "[]", so a caller that parses it as a list sees an empty list
		// before anything has been stored.
		return stringField("comicsDownloading", "[]");
	}
	
	public BooleanPrefField selectedFavorites() {
		return booleanField("selectedFavorites", false);
	}
	
	public BooleanPrefField activeSubscription() {
		return booleanField("activeSubscription", false);
	}
	
	public StringPrefField childishProfilePassword() {
		return stringField("childishProfilePassword", "");
	}
	
	public StringPrefField keyRealm() {
		return stringField("keyRealm", "");
	}
	
	public StringPrefField pushToken() {
		return stringField("pushToken", "");
	}
	
	/**
	 * Same "[]" default as comicsDownloading, for the same reason.
	 */
	public StringPrefField readItems() {
		return stringField("readItems", "[]");
	}
	
	public BooleanPrefField acceptPush() {
		return booleanField("acceptPush", false);
	}
	
	/**
	 * Reads 0 until a value has been stored.
	 */
	public LongPrefField lastLoadProfile() {
		return longField("lastLoadProfile", 0);
	}
	
	public IntPrefField lastReadComic() {
		return intField("lastReadComic", 0);
	}
	
	public IntPrefField bannerPosition() {
		return intField("bannerPosition", 0);
	}
	
	/**
	 * Unlike the other int keys, it defaults to -1 rather than 0, so a stored id of 0 can be told
	 * apart from no stored id at all.
	 */
	public IntPrefField deepLinkComicId() {
		return intField("deepLinkComicId", -1);
	}
	
	public IntPrefField showRTLReaderTutorial() {
		return intField("showRTLReaderTutorial", 0);
	}
	
	public IntPrefField showLTLReaderTutorial() {
		return intField("showLTLReaderTutorial", 0);
	}
	
	public BooleanPrefField isGuest() {
		return booleanField("isGuest", false);
	}
	
	/**
	 * Editor for batched writes: each put returns this same editor, so calls chain, as in
	 * edit().userToken().put(t).isGuest().put(true).apply().
	 */
	public static final class PrefsEditor_ extends EditorHelper<PrefsEditor_> {
		
		/**
		 * Package-private, so outside the package editors are obtained only through Prefs_.edit().
		 */
		PrefsEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}
		
		public StringPrefEditorField<PrefsEditor_> userToken() {
			return stringField("userToken");
		}
		
		public StringPrefEditorField<PrefsEditor_> comicsDownloading() {
			return stringField("comicsDownloading");
		}
		
		public BooleanPrefEditorField<PrefsEditor_> selectedFavorites() {
			return booleanField("selectedFavorites");
		}
		
		public BooleanPrefEditorField<PrefsEditor_> activeSubscription() {
			return booleanField("activeSubscription");
		}
		
		public StringPrefEditorField<PrefsEditor_> childishProfilePassword() {
			return stringField("childishProfilePassword");
		}
		
		public StringPrefEditorField<PrefsEditor_> keyRealm() {
			return stringField("keyRealm");
		}
		
		public StringPrefEditorField<PrefsEditor_> pushToken() {
			return stringField("pushToken");
		}
		
		public StringPrefEditorField<PrefsEditor_> readItems() {
			return stringField("readItems");
		}
		
		public BooleanPrefEditorField<PrefsEditor_> acceptPush() {
			return booleanField("acceptPush");
		}
		
		public LongPrefEditorField<PrefsEditor_> lastLoadProfile() {
			return longField("lastLoadProfile");
		}
		
		public IntPrefEditorField<PrefsEditor_> lastReadComic() {
			return intField("lastReadComic");
		}
		
		public IntPrefEditorField<PrefsEditor_> bannerPosition() {
			return intField("bannerPosition");
		}
		
		public IntPrefEditorField<PrefsEditor_> deepLinkComicId() {
			return intField("deepLinkComicId");
		}
		
		public IntPrefEditorField<PrefsEditor_> showRTLReaderTutorial() {
			return intField("showRTLReaderTutorial");
		}
		
		public IntPrefEditorField<PrefsEditor_> showLTLReaderTutorial() {
			return intField("showLTLReaderTutorial");
		}
		
		public BooleanPrefEditorField<PrefsEditor_> isGuest() {
			return booleanField("isGuest");
		}
		
	}
}
