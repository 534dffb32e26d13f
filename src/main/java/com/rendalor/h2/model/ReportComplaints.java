package com.rendalor.h2.model;

/** The start config's report settings ("report_post" of ConfigOnStart). */
public class ReportComplaints {
}
