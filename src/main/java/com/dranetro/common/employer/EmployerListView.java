/*
 * Contract for a screen that supplies its employer entries, shows a message by id and text, and
 * receives a response object.
 */
package com.dranetro.common.employer;

import java.util.ArrayList;

import com.dranetro.common.employer.option.EmployerDetails;

public interface EmployerListView
{
   public ArrayList<EmployerDetails> getEmployers();

   public void showMessage(int msgId, String s);

   public void onResponse(Object o);
}
