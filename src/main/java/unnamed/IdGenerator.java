package unnamed;

import java.util.Random;

/**
 * Random ids that pair an XMPP request with its reply, so a reply to another request is ignored.
 */
public class IdGenerator {

    private static final Random random = new Random();

    /**
     * A positive number, different for each call with high probability.
     */
    public static synchronized long nextId() {
        return random.nextLong() & Long.MAX_VALUE;
    }
}
