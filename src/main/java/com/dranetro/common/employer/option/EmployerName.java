/*
 * Holds an employer name with a getter only; the field starts null.
 */
package com.dranetro.common.employer.option;

public class EmployerName
{
   private String name;

   public EmployerName()
   {}

   public String getName()
   {
      return name;
   }
}
