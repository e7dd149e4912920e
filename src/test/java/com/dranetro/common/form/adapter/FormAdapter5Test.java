/*
 * Builds a FormAdapter5 over the items and sparse-array values derived from an ApplicationForm
 * whose job order holds a relatives answer, then renders rows into a plain ListView. It checks the
 * first row's label, and that clearing the relatives input holds both in the rebound row and in
 * the shared values array.
 */
package com.dranetro.common.form.adapter;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ViewIds;
import com.dranetro.common.form.field.ContactItem;

import app.application.form.ApplicationForm;
import app.application.form.JobOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job order screen's list: the job's details under their labels, and the relatives answer the applicant edits. */
@RunWith(RobolectricTestRunner.class)
public class FormAdapter5Test {

    @Test
    public void jobDetailsAreLabelledAndAClearedRelativesAnswerStaysCleared() {
        ApplicationForm form = new ApplicationForm();
        JobOrder job = new JobOrder();
        job.setRelatives("My sister");
        form.setJobData(job);
        SparseArray<String> values = ContactItem.toSparseArray(form);
        FormAdapter5 adapter = new FormAdapter5(RuntimeEnvironment.getApplication(), ContactItem.createItems(form), values);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        TextView positionLabel = adapter.getView(0, null, list).findViewById(ViewIds.labelText);
        assertEquals("Position title", positionLabel.getText().toString());
        // The row at position 6 shows the relatives answer, which values keeps under key 7, as the
        // last assertion reads it.
        View row = adapter.getView(6, null, list);
        EditText input = row.findViewById(ViewIds.inputText);
        assertEquals("My sister", input.getText().toString());
        input.setText("");
        // Passing the edited row back as convertView rebinds it; the input stays empty and values
        // holds "", so the cleared text is not refilled from the form.
        adapter.getView(6, row, list);
        assertEquals("", input.getText().toString());
        assertEquals("", values.get(7));
    }
}
