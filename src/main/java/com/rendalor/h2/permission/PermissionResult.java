/*
 * Immutable outcome of a runtime permission request, either for one permission or merged from
 * several. The list constructor folds its entries with blocking RxJava pipelines into one value.
 * Names are joined with commas, granted holds only when all entries are granted, and
 * shouldShowRationale holds when any entry has it. getNameParts splits the joined name back into
 * single names.
 */
package com.rendalor.h2.permission;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    public String getName() {
        return name;
    }

    /**
     * Merges a list: [CAMERA granted, RECORD_AUDIO denied with rationale] gives name
     * "android.permission.CAMERA,android.permission.RECORD_AUDIO", granted false and
     * shouldShowRationale true. An empty list gives an empty name, granted true (all() holds
     * vacuously) and shouldShowRationale false.
     */
    public PermissionResult(List<PermissionResult> permissionsList) {
        this.name = joinNames(permissionsList);
        this.granted = allGranted(permissionsList);
        this.shouldShowRationale = anyShouldShowRationale(permissionsList);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a PermissionResult.
        if (o == null || getClass() != o.getClass()) return false;

        PermissionResult that = (PermissionResult) o;

        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal results hash alike.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }

    public String[] getNameParts() {
        // A null name yields an empty array rather than an exception; otherwise each
        // comma-separated part is one permission name.
        if (name == null) return new String[0];
        return name.split(",");
    }

    private String joinNames(List<PermissionResult> permissions) {
        return Observable.fromIterable(permissions)
                .map(new Function<PermissionResult, String>() {
                    @Override
                    public String apply(PermissionResult permissionResult) throws Exception {
                        return permissionResult.name;
                    }
                })
                .collectInto(new StringBuilder(), new BiConsumer<StringBuilder, String>() {
                    @Override
                    public void accept(StringBuilder builder, String name) throws Exception {
                        // The first name goes in bare and later ones get a leading comma, so no
                        // trailing separator appears; blockingGet waits for the synchronous fold.
                        if (builder.length() == 0) {
                            builder.append(name);
                        } else {
                            builder.append(",").append(name);
                        }
                    }
                })
                .blockingGet().toString();
    }

    private Boolean allGranted(List<PermissionResult> permissions) {
        return Observable.fromIterable(permissions)
                .all(new Predicate<PermissionResult>() {
                    @Override
                    public boolean test(PermissionResult permissionResult) throws Exception {
                        return permissionResult.granted;
                    }
                })
                .blockingGet();
    }

    /**
     * 只要其中有一个权限的shouldShowRequestPermissionRationale为true，就返回true
     */
    private Boolean anyShouldShowRationale(List<PermissionResult> permissions) {
        return Observable.fromIterable(permissions)
                .any(new Predicate<PermissionResult>() {
                    @Override
                    public boolean test(PermissionResult permissionResult) throws Exception {
                        return permissionResult.shouldShowRationale;
                    }
                })
                .blockingGet();
    }
}
