/*
 * Serializable type with no fields, so instances carry no data of their own.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class PlanRelatedBottomBean implements Serializable {}
