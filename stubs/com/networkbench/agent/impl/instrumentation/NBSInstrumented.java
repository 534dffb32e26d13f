// Stand-in for the Tingyun APM agent's NBSInstrumented (com.networkbench; not served): a marker that the agent's
// build plug-in leaves on the classes it rewrote.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
