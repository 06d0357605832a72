package com.dorbeno.ContactsPlus;

import com.dorbeno.ContactsPlus.util.SearchMatcher;

/**
 * @brief Provide the summary information of a contact in the list.
 */
public class ContactSummary {
    /** Name to be displayed. */
    private String name;
    /** Contact phone number. */
    private String phoneNumber;
    /** String to be searched. */
    private String searchText;
    /** Contact detail information. */
    private String detail;
    /** Phone number type to be displayed. */
    private String typeLabel;
    /** Phone number label. */
    private String label;

    /**
     * @brief Constructor.
     * @param name Name to be displayed.
     * @param phoneNumber Contact phone number.
     * @param searchText String to be searched.
     * @param detail Contact detail information.
     * @param typeLabel Phone number type.
     * @param label Phone number label.
     */
    public ContactSummary(String name, String phoneNumber, String searchText, int detail, String typeLabel, String label) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.searchText = searchText;
        this.detail = detail + "";
        this.typeLabel = typeLabel;
        this.label = label;
    }

    /**
     * @brief Get name.
     * @return Name to be displayed.
     */
    public String getName() {
        return this.name;
    }

    /**
     * @brief Determine whether this contact matches the conditions.
     * @param pattern Pattern to search.
     * @return true if matches, false if not matches.
     */
    public boolean matches(String pattern) {
        return SearchMatcher.initialsContain(this.searchText, pattern)
                || SearchMatcher.matchesJamo(this.searchText, pattern)
                || this.searchText.toUpperCase().indexOf(pattern.toUpperCase()) >= 0;
    }

    /**
     * @brief Get search text.
     * @return String to be searched.
     */
    public String getSearchText() {
        return this.searchText;
    }

    /**
     * @brief Get detail.
     * @return Contact detail information.
     */
    public String getDetail() {
        return this.detail;
    }
}
