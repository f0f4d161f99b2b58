/*
 * Holds one user entry as five strings, stored and returned by plain accessors with no conversion
 * or checks.
 */
package com.app.classera.database.oop;

public class USERS_BY_ROLE {
    /**
     * role_id and select are text, so a caller testing a role or a selection compares strings, for
     * example role_id.equals("3") rather than a number.
     */
    String id, first_name, family_name, role_id, select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
