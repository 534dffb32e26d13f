// Stand-in for Huawei's TaskExecutors (com.huawei.hmf; not served): the code only names the class, to list it
// among the app's libraries.
package com.huawei.hmf.tasks;

public final class TaskExecutors {

    private TaskExecutors() {
    }
}
