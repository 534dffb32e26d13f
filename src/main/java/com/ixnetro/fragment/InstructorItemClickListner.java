/*
 * Callback receiving the position and Instructor of a tapped list entry.
 */
package com.ixnetro.fragment;

public interface InstructorItemClickListner {

	public void instructorItemClick(int position,Instructor instructor);
}
