/*
 * Defines an abstract test over one value, with static helpers that join several tests: or passes
 * as soon as one member passes, and and fails as soon as one member fails, checking members in
 * array order.
 */
package ads.sdk.core.engine.display.render.filter;

public abstract class Predicate<T> {

    @SafeVarargs
    public static <T> Predicate<T> or(final Predicate<T>... predicates) {
        // A single predicate is returned unwrapped; with none, or always yields false and and
        // always yields true.
        if (1 == predicates.length) return predicates[0];
        return new Predicate<T>() {
            @Override
            public final boolean test(T param) {
                for (Predicate<T> predicate : predicates)
                    if (predicate.test(param))
                        return true;
                return false;
            }
        };
    }

    @SafeVarargs
    public static <T> Predicate<T> and(final Predicate<T>... predicates) {
        if (1 == predicates.length) return predicates[0];
        return new Predicate<T>() {
            @Override
            public final boolean test(T param) {
                for (Predicate<T> predicate : predicates)
                    if (!predicate.test(param))
                        return false;
                return true;
            }
        };
    }

    abstract public boolean test(T param);
}
