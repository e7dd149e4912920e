package com.dranetro.gsimobilewslib.employer.model;

/**
 * An empty placeholder class.
 */
public class EmployerPlaceholder {
}
