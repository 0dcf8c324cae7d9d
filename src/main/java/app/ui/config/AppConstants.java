/*
 * Holds app-wide string constants and a table that maps locale codes to language names written in
 * each language.
 */
package app.ui.config;

import java.util.LinkedHashMap;

public class AppConstants {

    public static String packageName = "com.assistivetouch.controlcenter";
    public static String TAG = "ATT_TEST";
    public static String KEY_SHOW_ICON = "is_show_icon";
    public static String encodedKey = "Y29tLmVhc3l0b3VjaC5hc3Npc3RpdmV0b3VjaA==";

    /**
     * A LinkedHashMap keeps insertion order, so iterating gives the "Auto" entry first and the
     * rest in the order listed. The table is filled once, when the class loads, by an instance
     * initializer in an anonymous subclass.
     */
    public static LinkedHashMap<String, String> languageNames = new LinkedHashMap<String, String>() {
        {
            put("", "Auto");
            put("ar", "العربية");
            put("bg", "Български");
            put("cs", "Čeština");
            put("da", "Dansk");
            put("de", "Deutsch");
            put("el", "Ελληνικά");
            put("en", "English");
            put("es", "Español (España)");
            put("fr", "Français");
            put("hi", "हिन्दी");
            put("hr", "Hrvatski");
            put("hu", "Magyar");
            put("id", "Bahasa Indonesia");
            put("it", "Italiano");
            put("iw", "עברית");
            put("ja", "日本語");
            put("ko", "한국어");
            put("ms", "Bahasa Melayu");
            put("nl", "Nederlands");
            put("pl", "Polski");
            put("pt", "Português");
            // Regional variants use Android's resource qualifier form, which is a language code
            // followed by "-r" and a region.
            put("pt-rBr", "Português (Brasil)");
            put("ro", "Română");
            put("ru", "P\u0443\u0441\u0441\u043a\u0438\u0439");
            put("sk", "Slovenský");
            put("sl", "Slovenski");
            put("sr", "Српски");
            put("th", "ไทย");
            put("tr", "Türkçe");
            put("tl", "Pilipino");
            put("uk", "Українська");
            put("vi", "Tiếng Việt");
            put("zh", "中文 (简体)");
            put("zh-rTW", "中文 (繁體)");
        }
    };
}
