package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads the language specific strings of a resource bundle; an unknown key
 * or a missing bundle gives the key itself
 */
public class LanguageLoader
{
  private String baseName;
  private Locale locale = Locale.ENGLISH;
  private ResourceBundle bundle;

  protected LanguageLoader()
  {
    this(null);
  }

  public LanguageLoader(String baseName)
  {
    this.baseName = baseName;
  }

  /**
   * @param language String such as "en", "zh_TW" or "zh-tw"; null or "" is English
   */
  public synchronized void setLanguage(String language)
  {
    Locale useLocale = Locale.ENGLISH;
    if (language != null && language.length() > 0) {
      String[] parts = language.split("[_-]", 2);
      useLocale = new Locale(parts[0].toLowerCase(),
                             (parts.length > 1) ? parts[1].toUpperCase() : "");
    }
    if (!useLocale.equals(locale)) {
      locale = useLocale;
      bundle = null;
    }
  }

  /**
   * @param key String
   * @return String the string of the key, or the key itself if not found
   */
  public synchronized String getString(String key)
  {
    if (baseName == null) {
      return key;
    }
    try {
      if (bundle == null) {
        bundle = ResourceBundle.getBundle(baseName, locale,
            LanguageLoader.class.getClassLoader(),
            ResourceBundle.Control.getNoFallbackControl(
                ResourceBundle.Control.FORMAT_PROPERTIES));
      }
      return bundle.getString(key);
    }
    catch (MissingResourceException e) {
      return key;
    }
  }

  /**
   * @param key String key of a MessageFormat pattern
   * @param args Object[]
   * @return String
   */
  public String formatMessage(String key, Object... args)
  {
    return MessageFormat.format(getString(key), args);
  }
}
