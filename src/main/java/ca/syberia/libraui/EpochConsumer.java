package ca.syberia.libraui;

import ca.syberia.libra.config.EpochConfig;

/**
 * Interface for consumers of epoch configuration data.
 */

public interface EpochConsumer {
    /**
     * Called with each EpochConfig handed to the consumer.
     */
    public void putEpoch(EpochConfig epoch);
}
