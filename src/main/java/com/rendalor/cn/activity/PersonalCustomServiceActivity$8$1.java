/*
 * Delayed runnable that scrolls the chat list toward its end by asking for the largest int
 * position.
 */
package com.rendalor.cn.activity;

final class PersonalCustomServiceActivity$8$1
    implements Runnable
{

    @Override
    public final void run()
    {
        listener.activity.recyclerView.smoothScrollToPosition(0x7fffffff);
    }

    final PersonalCustomServiceActivity$8 listener;

    PersonalCustomServiceActivity$8$1(PersonalCustomServiceActivity$8 listener1)
    {
        listener = listener1;
    }
}
