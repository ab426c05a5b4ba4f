package org.zenrivan;

import java.util.TimerTask;

/**
 * Base class for timer tasks.
 */
public abstract class YTimerTask extends TimerTask {}
