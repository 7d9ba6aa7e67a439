// Stand-in for Minecraft's ProblemReporter: collects problems met while saving or loading.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {};

    /**
     * Problems are plain strings here; vanilla reports Problem objects and offers forChild for
     * nested paths.
     */
    void report(String problem);

    interface PathElement {
        String get();
    }

    class ScopedCollector implements ProblemReporter, AutoCloseable {
        private final PathElement root;
        private final Logger logger;
        private final List<String> problems = new ArrayList<>();

        public ScopedCollector(PathElement root, Logger logger) {
            this.root = root;
            this.logger = logger;
        }

        @Override
        public void report(String problem) {
            problems.add(problem);
        }

        @Override
        public void close() {
            if (!problems.isEmpty()) logger.warn("[{}] {}", root.get(), problems);
        }
    }
}
