/**
 * Hides the ads and updates the screen
 */
public final class HideAdsTask implements Runnable {
    private final GameCanvas canvas;

    public HideAdsTask(final GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * This method is used to hide application-managed ads.
     */
    public final void run() {
        try {
            canvas.screenState = 4;
            // The flags are set before refreshLayout so the layout sees ads hidden; sizeChanged
            // then reruns size handling at the current dimensions.
            canvas.adsVisible = false;
            canvas.refreshLayout();
            canvas.sizeChanged(canvas.getWidth(), canvas.getHeight());
        } catch (Throwable ex) {
            System.out.println("Error Displaying Ads : " + ex.toString());
        }
    }
}
