/*
 * Holds one directory entry for a person as plain strings. alternateEmails is the only list.
 * Fields are filled only through deserialization or direct assignment.
 */
package edu.virginia.android.api.model;

import java.util.List;

public class Person {
    public String registeredEmail;
    public List<String> alternateEmails;
    public String primaryEmail;
    public String fax;
    public String title;
    public String computingID;
    public String phone;
    public String name;
    public String classification;
    public String deliveryAddress;
    public String department;
    public String departmentCode;
}
