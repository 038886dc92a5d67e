/*
 * Holds the full record for one class section. Almost every value is a string, even enrollment,
 * units and dates, so any numeric use must parse them. instructors, meetingdates, rooms and days
 * are lists and are null when their keys are absent.
 */
package edu.virginia.android.api.model;

import java.util.List;

public class SectionDetails {
    public String section;
    public String classnumber;
    public String type;
    public String status;
    public String title;
    public String subtitle;
    public String mnemonic;
    public String number;
    public String campus;
    public String enrollment;
    public String session;
    public String units;
    public String career;
    public String instructionmode;
    public String description;
    public String requirementsdesignation;
    public String dates;
    public String website;
    public List<String> instructors;
    public List<String> meetingdates;
    public List<String> rooms;
    public String comments;
    public String coursedescription;
    public String enrollmentrequirements;
    public List<String> days;
    public String classcomponents;
    public String location;
    public String grading;
    public String syllabus;

    public String topic;

    /**
     * sactive and sindex are boxed Integers, so they stay null rather than 0 when absent.
     */
    public Integer sactive;

    public Integer sindex;

    public String supdateTime;
}
