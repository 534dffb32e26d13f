/*
 * Derives the abstract, static, final and visibility flags of a reflected Java member from its raw
 * java.lang.reflect.Modifier bit mask, so implementers only have to supply modifiers.
 */
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure

import java.lang.reflect.Modifier

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.descriptors.java.JavaVisibilities
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaModifierListOwner

interface ReflectJavaModifierListOwner : JavaModifierListOwner {
    val modifiers: Int

    override val isAbstract: Boolean
        get() = Modifier.isAbstract(modifiers)

    override val isStatic: Boolean
        get() = Modifier.isStatic(modifiers)

    override val isFinal: Boolean
        get() = Modifier.isFinal(modifiers)

    override val visibility: Visibility
        get() = when {
            Modifier.isPublic(modifiers) -> Visibilities.Public
            Modifier.isPrivate(modifiers) -> Visibilities.Private
            // Protected members are split on static: protected static maps to
            // ProtectedStaticVisibility, and any other protected member maps to
            // ProtectedAndPackage. A mask with none of public, private or protected falls through
            // to package visibility.
            Modifier.isProtected(modifiers) -> {
                if (Modifier.isStatic(modifiers)) JavaVisibilities.ProtectedStaticVisibility else JavaVisibilities.ProtectedAndPackage
            }
            else -> JavaVisibilities.PackageVisibility
        }
}
