package com.dorbeno.ContactsPlus;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * @brief Provide the settings of this application.\n
 *        This class plays a role of container for the settings.\n
 *        This class is implemented as singleton object.
 */
public class SettingsStore {
    /** Singleton object. */
    private static SettingsStore instance;
    /** The properties to load/save the settings. */
    private Properties properties = new Properties();

    private int contactPosition = 0;
    private int groupPosition = 0;
    private int companyPosition = 0;
    private int favoritePosition = 0;
    private boolean showSearch = true;
    private String fontSize = "16";
    private String firstTab = "0";
    private String language = "";
    private String localLanguage = "";
    private String country = "";
    private boolean signFirst = false;
    private boolean displayOnlyPhone = false;
    private boolean sortLastname = false;
    private boolean displayLastname = false;
    private boolean contactIndex = true;
    private boolean groupIndex = true;
    private boolean companyIndex = true;
    private boolean showGroupCount = true;
    private boolean showCompanyCount = true;
    private int typeList = 1;
    private boolean typeSymbolNumber = true;
    private boolean spreadSymbol = true;
    private boolean spreadNumber = true;
    private boolean spreadAlphabet = true;
    private String fontSizeIndex = DEFAULT_FONT_SIZE_INDEX;
    private int indexColor = 0xFFFFFFFF;
    private int indexBgColor = 0xFF3399CC;
    private int fontColor = 0xFFFFFFFF;
    private int fontBgColor = 0xFF000000;
    private int tabColor = 0x00000000;

    /** Default font size of index bar. */
    private static final String DEFAULT_FONT_SIZE_INDEX = "20";

    /**
     * @brief Constructor
     */
    protected SettingsStore() {
        this.load();
    }

    /**
     * @brief Save the settings to properties file.
     */
    private void save() {
        try {
            this.properties.setProperty("SHOW_SEARCH", this.showSearch + "");
            this.properties.setProperty("FONT_SIZE", this.fontSize);
            this.properties.setProperty("FONT_SIZE_INDEX", this.fontSizeIndex);
            this.properties.setProperty("FIRST_TAB", this.firstTab);
            this.properties.setProperty("LANGUAGE", this.language);
            this.properties.setProperty("DISPLAY_ONLY_PHONE", this.displayOnlyPhone + "");
            this.properties.setProperty("SORT_LASTNAME", this.sortLastname + "");
            this.properties.setProperty("DISPLAY_LASTNAME", this.displayLastname + "");
            this.properties.setProperty("CONTACT_INDEX", this.contactIndex + "");
            this.properties.setProperty("GROUP_INDEX", this.groupIndex + "");
            this.properties.setProperty("COMPANY_INDEX", this.companyIndex + "");
            this.properties.setProperty("SIGN_FIRST", this.signFirst + "");
            this.properties.setProperty("LOCAL_LANGUAGE", this.localLanguage);
            this.properties.setProperty("COUNTRY", this.country);
            this.properties.setProperty("GROUP_COUNT", this.showGroupCount + "");
            this.properties.setProperty("COMPANY_COUNT", this.showCompanyCount + "");
            this.properties.setProperty("TYPE_LIST", this.typeList + "");
            this.properties.setProperty("TYPE_SYMBOL_NUMBER", this.typeSymbolNumber + "");
            this.properties.setProperty("SPREAD_SYMBOL", this.spreadSymbol + "");
            this.properties.setProperty("SPREAD_NUMBER", this.spreadNumber + "");
            this.properties.setProperty("SPREAD_ALPHABET", this.spreadAlphabet + "");
            this.properties.setProperty("INDEX_BG_COLOR", this.indexBgColor + "");
            this.properties.setProperty("INDEX_COLOR", this.indexColor + "");
            this.properties.setProperty("FONT_BG_COLOR", this.fontBgColor + "");
            this.properties.setProperty("FONT_COLOR", this.fontColor + "");
            this.properties.setProperty("TAB_COLOR", this.tabColor + "");

            try (FileOutputStream out = new FileOutputStream("/data/data/com.dorbeno.ContactsPlus/ContactsPlus.properties")) {
                this.properties.store(out, null);
            }
        } catch (IOException e) {
            Log.e("ContactPlusSetting", "Exception : file write exception. ", e);
        }
    }

    /**
     * @brief Get the singleton object of the {@link com.dorbeno.ContactsPlus.SettingsStore SettingsStore}
     *        class.
     * @return Singleton object.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }

        return instance;
    }

    /**
     * @brief Determine whether the symbol spread is performed or not.
     * @return true if the symbol spread is enabled, false if not.
     */
    public boolean isSpreadSymbol() {
        return this.spreadSymbol;
    }

    /**
     * @brief Determine whether the number spread is performed or not.
     * @return true if the number spread is enabled, false if not.
     */
    public boolean isSpreadNumber() {
        return this.spreadNumber;
    }

    /**
     * @brief Load the settings from properties file.
     */
    public void load() {
        try {
            this.contactPosition = 0;
            this.groupPosition = 0;
            this.companyPosition = 0;
            this.favoritePosition = 0;

            try (FileInputStream in = new FileInputStream("/data/data/com.dorbeno.ContactsPlus/ContactsPlus.properties")) {
                this.properties.load(in);
            }
            this.fontSize = this.properties.getProperty("FONT_SIZE");
            this.fontSizeIndex = this.properties.getProperty("FONT_SIZE_INDEX");
            this.firstTab = this.properties.getProperty("FIRST_TAB");
            this.language = this.properties.getProperty("LANGUAGE");
            this.localLanguage = this.properties.getProperty("LOCAL_LANGUAGE");
            this.country = this.properties.getProperty("COUNTRY");
            this.showSearch = true;
            this.displayOnlyPhone = false;
            this.sortLastname = false;
            this.displayLastname = false;
            this.contactIndex = true;
            this.groupIndex = true;
            this.companyIndex = true;
            this.showGroupCount = true;
            this.showCompanyCount = true;
            this.signFirst = false;
            this.indexBgColor = Integer.parseInt(this.properties.getProperty("INDEX_BG_COLOR"));
            this.indexColor = Integer.parseInt(this.properties.getProperty("INDEX_COLOR"));
            this.fontBgColor = Integer.parseInt(this.properties.getProperty("FONT_BG_COLOR"));
            this.fontColor = Integer.parseInt(this.properties.getProperty("FONT_COLOR"));
            this.tabColor = Integer.parseInt(this.properties.getProperty("TAB_COLOR"));

            // If no data, data is set from defaults
            if (this.properties.getProperty("FIRST_TAB") == null) {
                this.firstTab = "0";
            }
            if (this.properties.getProperty("FONT_SIZE") == null) {
                this.fontSize = "16";
            }
            if (this.properties.getProperty("FONT_SIZE_INDEX") == null) {
                this.fontSizeIndex = DEFAULT_FONT_SIZE_INDEX;
            }
            if (this.properties.getProperty("LANGUAGE") == null) {
                this.language = "";
            }
            if (this.properties.getProperty("LOCAL_LANGUAGE") == null) {
                this.localLanguage = "";
            }
            if (this.properties.getProperty("COUNTRY") == null) {
                this.country = "";
            }
            if (this.properties.getProperty("SHOW_SEARCH") != null
                    && "false".equals(this.properties.getProperty("SHOW_SEARCH"))) {
                this.showSearch = false;
            }
            if (this.properties.getProperty("DISPLAY_ONLY_PHONE") != null
                    && "true".equals(this.properties.getProperty("DISPLAY_ONLY_PHONE"))) {
                this.displayOnlyPhone = true;
            }
            if (this.properties.getProperty("SORT_LASTNAME") != null
                    && "true".equals(this.properties.getProperty("SORT_LASTNAME"))) {
                this.sortLastname = true;
            }
            if (this.properties.getProperty("DISPLAY_LASTNAME") != null
                    && "true".equals(this.properties.getProperty("DISPLAY_LASTNAME"))) {
                this.displayLastname = true;
            }
            if (this.properties.getProperty("CONTACT_INDEX") != null
                    && "false".equals(this.properties.getProperty("CONTACT_INDEX"))) {
                this.contactIndex = false;
            }
            if (this.properties.getProperty("GROUP_INDEX") != null
                    && "false".equals(this.properties.getProperty("GROUP_INDEX"))) {
                this.groupIndex = false;
            }
            if (this.properties.getProperty("COMPANY_INDEX") != null
                    && "false".equals(this.properties.getProperty("COMPANY_INDEX"))) {
                this.companyIndex = false;
            }

            if (this.properties.getProperty("GROUP_COUNT") != null
                    && "false".equals(this.properties.getProperty("GROUP_COUNT"))) {
                this.showGroupCount = false;
            }
            if (this.properties.getProperty("COMPANY_COUNT") != null
                    && "false".equals(this.properties.getProperty("COMPANY_COUNT"))) {
                this.showCompanyCount = false;
            }
            if (this.properties.getProperty("TYPE_LIST") != null) {
                this.typeList = Integer.parseInt(this.properties.getProperty("TYPE_LIST"));
            }
            if (this.properties.getProperty("TYPE_SYMBOL_NUMBER") != null
                    && "false".equals(this.properties.getProperty("TYPE_SYMBOL_NUMBER"))) {
                this.typeSymbolNumber = false;
            }
            if (this.properties.getProperty("SPREAD_SYMBOL") != null
                    && "false".equals(this.properties.getProperty("SPREAD_SYMBOL"))) {
                this.spreadSymbol = false;
            }
            if (this.properties.getProperty("SPREAD_NUMBER") != null
                    && "false".equals(this.properties.getProperty("SPREAD_NUMBER"))) {
                this.spreadNumber = false;
            }
            if (this.properties.getProperty("SPREAD_ALPHABET") != null
                    && "false".equals(this.properties.getProperty("SPREAD_ALPHABET"))) {
                this.spreadAlphabet = false;
            }
            if (this.properties.getProperty("SIGN_FIRST") != null
                    && "true".equals(this.properties.getProperty("SIGN_FIRST"))) {
                this.signFirst = true;
            }
        } catch (Exception e) {
            Log.e("ContatckPlus", "[ContactsPlusSetting] Property file have some problem. Restroing", e);
            if (this.fontSize == null) {
                this.fontSize = "16";
            }
            if (this.fontSizeIndex == null) {
                this.fontSizeIndex = DEFAULT_FONT_SIZE_INDEX;
            }
            if (this.firstTab == null) {
                this.firstTab = "0";
            }
            if (this.language == null) {
                this.language = "";
            }
            if (this.localLanguage == null) {
                this.localLanguage = "";
            }
            if (this.country == null) {
                this.country = "";
            }

            this.indexColor = 0xFFFFFFFF;
            this.indexBgColor = 0xFF3399CC;
            this.fontColor = 0xFFFFFFFF;
            this.fontBgColor = 0xFF000000;
            this.tabColor = 0x00000000;
            this.properties.setProperty("FONT_SIZE", this.fontSize);
            this.properties.setProperty("FONT_SIZE_INDEX", this.fontSizeIndex);
            this.properties.setProperty("FIRST_TAB", this.firstTab);
            this.properties.setProperty("LANGUAGE", this.language);
            this.properties.setProperty("SHOW_SEARCH", this.showSearch + "");
            this.properties.setProperty("DISPLAY_ONLY_PHONE", this.displayOnlyPhone + "");
            this.properties.setProperty("SORT_LASTNAME", this.sortLastname + "");
            this.properties.setProperty("DISPLAY_LASTNAME", this.displayLastname + "");
            this.properties.setProperty("CONTACT_INDEX", this.contactIndex + "");
            this.properties.setProperty("GROUP_INDEX", this.groupIndex + "");
            this.properties.setProperty("COMPANY_INDEX", this.companyIndex + "");

            this.properties.setProperty("GROUP_COUNT", this.showGroupCount + "");
            this.properties.setProperty("COMPANY_COUNT", this.showCompanyCount + "");
            this.properties.setProperty("SIGN_FIRST", this.signFirst + "");

            this.properties.setProperty("LOCAL_LANGUAGE", this.localLanguage);
            this.properties.setProperty("COUNTRY", this.country);
            this.properties.setProperty("TYPE_LIST", this.typeList + "");
            this.properties.setProperty("TYPE_SYMBOL_NUMBER", this.typeSymbolNumber + "");
            this.properties.setProperty("SPREAD_SYMBOL", this.spreadSymbol + "");
            this.properties.setProperty("SPREAD_NUMBER", this.spreadNumber + "");
            this.properties.setProperty("SPREAD_ALPHABET", this.spreadAlphabet + "");
            this.properties.setProperty("INDEX_BG_COLOR", this.indexBgColor + "");
            this.properties.setProperty("INDEX_COLOR", this.indexColor + "");
            this.properties.setProperty("FONT_BG_COLOR", this.fontBgColor + "");
            this.properties.setProperty("FONT_COLOR", this.fontColor + "");
            this.properties.setProperty("TAB_COLOR", this.tabColor + "");
        }

        this.save();
    }

    /**
     * @brief Set the list position of the contacts tab.
     * @param position The position of the last tapped row
     */
    public void setContactPosition(int position) {
        this.contactPosition = position;
    }

    /**
     * @brief Set the font size
     * @param size The font size as a number string
     */
    public void setFontSize(String size) {
        this.fontSize = size;
        this.save();
    }

    /**
     * @brief Set the locale language and the country
     * @param language The locale to set
     * @param country The country to set
     */
    public void setLocale(String language, String country) {
        this.localLanguage = language;
        this.language = this.localLanguage;
        this.country = country;
        this.save();
    }

    /**
     * @brief Set the setting of search edit text field is displayed in the list
     * @param show true to display, false are (default is true)
     */
    public void setShowSearch(boolean show) {
        this.showSearch = show;
        this.save();
    }

    /**
     * @brief Get the list position of the contacts tab.
     * @return The position of the last tapped row.
     */
    public int getContactPosition() {
        return this.contactPosition;
    }

    /**
     * @brief Set the list position of the groups tab.
     * @param position The position of the last tapped row.
     */
    public void setGroupPosition(int position) {
        this.groupPosition = position;
    }

    /**
     * @brief Set the first tab to show when application is started.
     * @param tabLabel The first tab label to show when application is started.
     */
    public void setFirstTab(String tabLabel) {
        this.firstTab = tabLabel;
        this.save();
    }

    /**
     * @brief Set the 'only having phone numbers displayed' flag of contact tab.
     * @param display The 'only having phone numbers displayed' flag.
     */
    public void setDisplayOnlyPhone(boolean display) {
        this.displayOnlyPhone = display;
        this.save();
    }

    /**
     * @brief Get the list position of the groups tab.
     * @return The position of the last tapped row.
     */
    public int getGroupPosition() {
        return this.groupPosition;
    }

    /**
     * @brief Set the list position of the companies tab.
     * @param position The position of the last tapped row.
     */
    public void setCompanyPosition(int position) {
        this.companyPosition = position;
    }

    /**
     * @brief Set the index text size
     * @param size The index text size
     */
    public void setFontSizeIndex(String size) {
        this.fontSizeIndex = size;
        this.save();
    }

    /**
     * @brief Set the 'sort by last name' flag.
     * @param display The sort order flag.
     */
    public void setSortLastname(boolean display) {
        this.sortLastname = display;
        this.save();
    }

    /**
     * @brief Get the list position of the companies tab.
     * @return The position of the last tapped row.
     */
    public int getCompanyPosition() {
        return this.companyPosition;
    }

    /**
     * @brief Set the list position of the favorites tab.
     * @param position The position of the last tapped row.
     */
    public void setFavoritePosition(int position) {
        this.favoritePosition = position;
    }

    /**
     * @brief Get the list position of the favorites tab.
     * @return The position of the last tapped row.
     */
    public int getFavoritePosition() {
        return this.favoritePosition;
    }

    /**
     * @brief Set the 'display last name first' flag.
     * @param display The display name order flag.
     */
    public void setDisplayLastname(boolean display) {
        this.displayLastname = display;
        this.save();
    }

    /**
     * @brief Get the font size
     * @return The font size in integer, 20 if it cannot be parsed
     */
    public int getFontSize() {
        int intTemp = 20;
        try {
            intTemp = Integer.parseInt(this.fontSize);
        } catch (Exception e) {
            // nop
        }

        return intTemp;
    }

    /**
     * @brief Set the index text color.
     * @param indexColor The text color of index.
     */
    public void setIndexColor(int indexColor) {
        this.indexColor = indexColor;
        this.save();
    }

    /**
     * @brief Set the 'contact index' flag.
     * @param use The boolean-typed value. If true, the contact index is used.
     */
    public void setContactIndex(boolean use) {
        this.contactIndex = use;
        this.save();
    }

    /**
     * @brief Get the minimum font size used when resizing the font size.
     * @return The minimum font size.
     */
    public int getMinFontSize() {
        return 10;
    }

    /**
     * @brief Set the index background color.
     * @param indexBgColor The background color of index.
     */
    public void setIndexBgColor(int indexBgColor) {
        this.indexBgColor = indexBgColor;
        this.save();
    }

    /**
     * @brief Set the 'group index' flag.
     * @param use The boolean-typed value. If true, the group index is used.
     */
    public void setGroupIndex(boolean use) {
        this.groupIndex = use;
        this.save();
    }

    /**
     * @brief Get the first tabs label.
     * @return First tabs label.
     */
    public String getFirstTab() {
        return this.firstTab;
    }

    /**
     * @brief Set the font text color.
     * @param fontColor The text color of font.
     */
    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        this.save();
    }

    /**
     * @brief Set the 'company index' flag.
     * @param use The boolean-typed value. If true, the company index is used.
     */
    public void setCompanyIndex(boolean use) {
        this.companyIndex = use;
        this.save();
    }

    /**
     * @brief Get the current locale language in Standard language code.
     * @return Standard language code.
     */
    public String getLanguage() {
        return this.language;
    }

    /**
     * @brief Set the font background color.
     * @param fontBgColor The background color of font.
     */
    public void setFontBgColor(int fontBgColor) {
        this.fontBgColor = fontBgColor;
        this.save();
    }

    /**
     * @brief Set the 'group count' flag.
     * @param show The boolean-typed value. If true, the group count is visible.
     */
    public void setShowGroupCount(boolean show) {
        this.showGroupCount = show;
        this.save();
    }

    /**
     * @brief Get the current locale language.
     * @return Language code.
     */
    public String getLocalLanguage() {
        return this.localLanguage;
    }

    /**
     * @brief Set the contents list view type.
     * @param type The type of contents list view.
     */
    public void setTypeList(int type) {
        this.typeList = type;
        this.save();
    }

    /**
     * @brief Set the 'company count' flag.
     * @param show The boolean-typed value. If true, the company count is visible.
     */
    public void setShowCompanyCount(boolean show) {
        this.showCompanyCount = show;
        this.save();
    }

    /**
     * @brief Get the current locale country code.
     * @return The current locale country code.
     */
    public String getCountry() {
        return this.country;
    }

    /**
     * @brief Set the 'symbol-number' flag.
     * @param type The boolean-typed value. If true, the symbol-number type is used.
     */
    public void setTypeSymbolNumber(boolean type) {
        this.typeSymbolNumber = type;
        this.save();
    }

    /**
     * @brief Set the symbol spread flag.
     * @param spread Symbol spread flag.
     */
    public void setSpreadSymbol(boolean spread) {
        this.spreadSymbol = spread;
        this.save();
    }

    /**
     * @brief Determine whether the search edit text field is visible in the list of contact tab.
     * @return true if the search edit is visible, false if unvisible.
     */
    public boolean isShowSearch() {
        return this.showSearch;
    }

    /**
     * @brief Set the number spread flag.
     * @param spread Number spread flag.
     */
    public void setSpreadNumber(boolean spread) {
        this.spreadNumber = spread;
        this.save();
    }

    /**
     * @brief Determine whether to display only the contacts having phone numbers.
     * @return true if only those contacts are displayed, false if not.
     */
    public boolean isDisplayOnlyPhone() {
        return this.displayOnlyPhone;
    }

    /**
     * @brief Determine whether the lastname order is enabled or not.
     * @return true if the lastname order is enabled, false if not.
     */
    public boolean isSortLastname() {
        return this.sortLastname;
    }

    /**
     * @brief Determine whether the displayname is displayed as lastname order.
     * @return true if the display name is displayed as lastname order, false if not.
     */
    public boolean isDisplayLastname() {
        return this.displayLastname;
    }

    /**
     * @brief Determine whether the contact index is displayed in the index bar or not.
     * @return true if the contact index is displayed, false if not.
     */
    public boolean isContactIndex() {
        return this.contactIndex;
    }

    /**
     * @brief Determine whether the group index is displayed in the index bar or not.
     * @return true if the group index is displayed, false if not.
     */
    public boolean isGroupIndex() {
        return this.groupIndex;
    }

    /**
     * @brief Determine whether the company index is displayed in the index bar or not.
     * @return true if the company index is displayed, false if not.
     */
    public boolean isCompanyIndex() {
        return this.companyIndex;
    }

    /**
     * @brief Determine whether the group count is displayed or not.
     * @return true if the group count is displayed, false if not.
     */
    public boolean isShowGroupCount() {
        return this.showGroupCount;
    }

    /**
     * @brief Determine whether the company count is displayed or not.
     * @return true if the company count is displayed, false if not.
     */
    public boolean isShowCompanyCount() {
        return this.showCompanyCount;
    }

    /**
     * @brief Get the index text size in integer
     * @return The index text size in integer, 20 if it cannot be parsed
     */
    public int getFontSizeIndex() {
        int intTemp = 20;
        try {
            intTemp = Integer.parseInt(this.fontSizeIndex);
        } catch (Exception e) {
            // nop
        }

        return intTemp;
    }

    /**
     * @brief Get the index text color.
     * @return The text color of index.
     */
    public int getIndexColor() {
        return this.indexColor;
    }

    /**
     * @brief Get the index background color.
     * @return The background color of index.
     */
    public int getIndexBgColor() {
        return this.indexBgColor;
    }

    /**
     * @brief Get the font text color.
     * @return The text color of font.
     */
    public int getFontColor() {
        return this.fontColor;
    }

    /**
     * @brief Get the font background color.
     * @return The background color of font.
     */
    public int getFontBgColor() {
        return this.fontBgColor;
    }

    /**
     * @brief Get the list view type.
     * @return The list view type.
     */
    public int getTypeList() {
        return this.typeList;
    }

    /**
     * @brief Determine whether to use the 'symbol-number' type.
     * @return true if the 'symbol-number' type is used, false if not.
     */
    public boolean isTypeSymbolNumber() {
        return this.typeSymbolNumber;
    }
}
