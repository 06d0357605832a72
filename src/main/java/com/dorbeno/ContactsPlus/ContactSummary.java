package com.dorbeno.ContactsPlus;

import com.dorbeno.ContactsPlus.util.SearchMatcher;

/**
 * @brief Provide the summary information of a contact in the list.
 */
public class ContactSummary {
    /** Id of the listed entry. */
    private String id;
    /** Contact phone number. */
    private String phoneNumber;
    /** String to be searched. */
    private String searchText;
    /** Member count to be displayed. */
    private String memberCount;
    /** Phone number type to be displayed. */
    private String typeLabel;
    /** Phone number label. */
    private String label;

    /**
     * @brief Constructor.
     * @param id Id of the listed entry.
     * @param phoneNumber Contact phone number.
     * @param searchText String to be searched.
     * @param memberCount Member count to be displayed.
     * @param typeLabel Phone number type.
     * @param label Phone number label.
     */
    public ContactSummary(String id, String phoneNumber, String searchText, int memberCount, String typeLabel, String label) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.searchText = searchText;
        this.memberCount = memberCount + "";
        this.typeLabel = typeLabel;
        this.label = label;
    }

    /**
     * @brief Get id.
     * @return Id of the listed entry.
     */
    public String getId() {
        return this.id;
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
     * @brief Get member count.
     * @return Member count to be displayed.
     */
    public String getMemberCount() {
        return this.memberCount;
    }
}
