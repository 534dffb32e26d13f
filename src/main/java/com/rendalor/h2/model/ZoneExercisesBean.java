/*
 * Serializable wrapper for a list of ExercisesBean entries.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

public class ZoneExercisesBean implements Serializable {

  public List<ExercisesBean> list;
}
