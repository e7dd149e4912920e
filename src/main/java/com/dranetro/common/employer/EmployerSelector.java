/*
 * Contract for a holder that accepts the chosen job post and exposes an employer placeholder.
 */
package com.dranetro.common.employer;

import com.dranetro.gsimobilewslib.employer.model.EmployerPlaceholder;
import com.dranetro.gsimobilewslib.employer.model.JobPostList;

public interface EmployerSelector 
{
   public void setEmployer(JobPostList item);
   
   public EmployerPlaceholder getEmployer2();
}
