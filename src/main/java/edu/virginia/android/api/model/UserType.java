/*
 * Five independent boolean flags for the kind of user. Nothing stops several of them from being
 * true at once.
 */
package edu.virginia.android.api.model;

public class UserType {
    public boolean student;
    public boolean alumnus;
    public boolean facultyOrStaff;
    public boolean parent;
    public boolean other;
}
