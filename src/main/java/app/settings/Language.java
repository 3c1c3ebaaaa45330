package app.settings;

/**
 * The app's language: its id as the server and the translation files number it, and its code.
 */
public enum Language {
    NOT_SET(0, ""),
    HUNGARIAN(1, "hu"),
    ENGLISH(2, "en");

    private final int id;
    private final String code;

    Language(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String code() {
        return code;
    }

    /** NOT_SET for an unknown id. */
    public static Language fromId(int id) {
        for (Language language : values()) {
            if (language.id == id) {
                return language;
            }
        }
        return NOT_SET;
    }
}
