package com.dorbeno.ContactsPlus;

import com.dorbeno.ContactsPlus.util.SearchMatcher;

/**
 * Provide base data interface to be displayed on the contacts list or group dialog. In other
 * words, when the data is being loaded, this class is used as a container to express phone
 * information in objects of this class.
 */
public class ContactEntry {
    /** Contact id. */
    private String contactId;
    /** Phone number. */
    private String phoneNumber;
    /** String to be searched. */
    private String searchText;
    /** Name to be displayed. */
    private String displayName;
    /** Phone number type label. */
    private String typeLabel;
    /** Phone number label. */
    private String label;
    /** Extra information. */
    private String extra;
    /** Check when multi selection. */
    private boolean selected;

    /**
     * @brief Constructor.
     * @param contactId Contact id.
     * @param phoneNumber Phone number.
     * @param searchText String to be searched.
     * @param displayName Name to be displayed.
     * @param typeLabel Phone number type label.
     * @param label Phone number label.
     * @param extra Extra information.
     */
    public ContactEntry(String contactId, String phoneNumber, String searchText, String displayName, int typeLabel, String label,
                        String extra) {
        this.contactId = contactId;
        this.phoneNumber = phoneNumber;
        this.searchText = searchText;
        this.displayName = displayName;
        this.typeLabel = typeLabel + "";
        this.label = label;
        this.extra = extra;
        this.selected = false;
    }

    /**
     * @brief Get contact id.
     * @return Contact id.
     */
    public String getContactId() {
        return this.contactId;
    }

    /**
     * @brief Set selected.
     * @param selected Selected contact.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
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
     * @brief Get display name.
     * @return Name to be displayed.
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * @brief Get whether selected or not.
     * @return true if selected, false if not.
     */
    public boolean isSelected() {
        return this.selected;
    }
}
