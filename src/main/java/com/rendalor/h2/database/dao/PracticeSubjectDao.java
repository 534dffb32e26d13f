/*
 * Declares storing a practice subject and reading it, or its sort index, by id.
 */
package com.rendalor.h2.database.dao;

import com.rendalor.h2.model.PracticeSubject;

public interface PracticeSubjectDao {

    void insertSubject(PracticeSubject subject);

    PracticeSubject getSubject(String id);

    int getSortIndex(String id);

}
