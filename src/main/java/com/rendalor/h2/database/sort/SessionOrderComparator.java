/*
 * Orders sessions by where their session id appears in a list of ids given to the constructor. Ids
 * earlier in that list sort first.
 */
package com.rendalor.h2.database.sort;

import com.rendalor.cn.model.bean.Session;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * session asc comparator for order
 */
public class SessionOrderComparator implements Comparator<Session> {
    private List<Integer> order;

    public SessionOrderComparator(int... args) {
        // The ints are boxed one by one because Arrays.asList on an int[] would give a one-element
        // list of the array, and indexOf would then never match an id.
        Integer[] array = new Integer[args.length];
        for (int i = 0; i < args.length; i++) {
            array[i] = args[i];
        }
        order = Arrays.asList(array);
    }

    public int compareSessions(Session session1, Session session2) {
        // indexOf returns -1 for an id not in the list, so unknown sessions sort before all listed
        // ones. With ids (30, 10, 20), session 10 gets index 1 and session 20 gets index 2, so the
        // result is -1 and 10 comes first. A repeated id uses its first position. Neither argument
        // may be null.
        return order.indexOf(session1.sessionId) - order.indexOf(session2.sessionId);
    }

    @Override
    public int compare(Session o1, Session o2) {
        return compareSessions(o1, o2);
    }
}
