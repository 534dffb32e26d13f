package com.rendalor.h2.ui.practice.listener;

/**
 * The practice tab that shows a card (the intelligence schedule and last-practice cards keep it).
 */
public interface PracticeListener {
}
