/*
 * Maps throwable classes to integer message resource IDs and resolves a throwable, or one of its
 * causes, to the most specific registered ID. addMapping fills the shared map and returns this, so
 * registrations can be chained. getMessageResId walks the cause chain and asks findMapping at each
 * level.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class ExceptionMessageMapper {

    private static final int MAX_EXC_DEPTH = 20;
    public final Map<Class<? extends Throwable>, Integer> mappings = new HashMap<>();

    public ExceptionMessageMapper addMapping(Class<? extends Throwable> clazz, int messageResId) {
        mappings.put(clazz, messageResId);
        return this;
    }

    /**
     * Tries an exact class match first, then keeps the nearest registered superclass. With
     * IOException→1 and Exception→2, a FileNotFoundException yields 1 whatever the HashMap order:
     * Exception is replaced by its subclass IOException, and IOException is never replaced by
     * Exception. The argument must be non-null.
     */
    public Integer findMapping(Throwable t) {
        Integer mapping = null;
        Class<? extends Throwable> throwableClass = t.getClass();
        Class<?> currentMappingClass = null;
        mapping = mappings.get(throwableClass);
        if(mapping == null) {
            for(Map.Entry<Class<? extends Throwable>, Integer> candidate : mappings.entrySet()) {
                Class<?> candidateClass = candidate.getKey();
                if(candidateClass.isAssignableFrom(throwableClass)) {
                    // Matching candidates all lie on one superclass chain, so this comparison
                    // always moves toward the most specific one.
                    if(currentMappingClass == null || currentMappingClass.isAssignableFrom(candidateClass)) {
                        mapping = candidate.getValue();
                        currentMappingClass = candidateClass;
                    }
                }
            }
        }
        return mapping;
    }

    public Integer getMessageResId(Throwable origThrowable) {
        int depth = 0;
        Throwable throwable = origThrowable;
        do {
            Integer mapping = findMapping(throwable);
            if(mapping != null) {
                return mapping;
            }
            throwable = throwable.getCause();
            depth++;
        } while(depth < MAX_EXC_DEPTH && throwable != origThrowable && throwable != null);
        LogPrinter.LoggerFactory.createDefault().log(Level.FINE, "No specific message resource ID found for " + origThrowable);
        return null;
    }

}
