/*
 * Starts the underline fade by posting the indicator's fade runnable, but only when fading is
 * enabled.
 */
package com.viewpagerindicator;

class FadeStarter
    implements Runnable
{
	final UnderlinePageIndicator indicator;
	
	FadeStarter(UnderlinePageIndicator pageIndicator)
	{
	    indicator = pageIndicator;
	}

	public void run()
    {
        if(indicator.mFades)
            indicator.post(indicator.mFadeRunnable);
    }
}
