/*
 * Holds a semester's program tree from JSON, where each ProgramDetails may nest subprograms.
 * getAllChildPrograms flattens the tree into its leaf programs.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Programs {
    public String semester;

    @SerializedName("semester_id")
    public Integer semesterId;

    public List<ProgramDetails> items;

    /**
     * Returns the leaf programs of the whole tree, or null when items is null or empty.
     */
    public List<ProgramDetails> getAllChildPrograms() {
        return getChildList(items);
    }

    // Flattens the tree into its leaf programs; returns null for a null or empty list.
    public List<ProgramDetails> getChildList(List<ProgramDetails> items) {
        List<ProgramDetails> retval;

        if (items != null && !items.isEmpty()) {
            retval = new ArrayList<>();

            for (ProgramDetails program : items) {
                // Recurses depth-first. A program whose subprograms are null or empty gets null
                // back and is added as a leaf. Otherwise only its descendant leaves are kept and
                // the program itself is dropped. Example: top-level [A], where A has children B
                // and C and C has child D, yields [B, D].
                List<ProgramDetails> childList = getChildList(program.subprograms);
                if (childList == null) {
                    retval.add(program);
                } else {
                    retval.addAll(childList);
                }
            }
        } else {
            retval = null;
        }
        return retval;
    }

    public static class ProgramDetails {
        public String id;
        public String name;

        /**
         * This field is package-private, so it is set only through Gson reflection or by code in
         * this package. A null or empty list marks a leaf.
         */
        List<ProgramDetails> subprograms;

        @SerializedName("program_url")
        public String programUrl;
    }
}
