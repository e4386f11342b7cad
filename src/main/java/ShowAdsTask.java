/**
 * Displays the ads and updates the screen
 */
public final class ShowAdsTask implements Runnable {
    private final GameCanvas canvas;

    public ShowAdsTask(final GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * This method is used to display application-managed ads.
     */
    public final void run() {
        try {
            canvas.screenState = 4;
            // Same order as HideAdsTask: flags first so refreshLayout sees ads shown, then
            // sizeChanged reruns size handling at the current size.
            canvas.adsVisible = true;
            canvas.refreshLayout();
            canvas.sizeChanged(canvas.getWidth(), canvas.getHeight());
        } catch (Throwable ex) {
            System.out.println("Error Displaying Ads : " + ex.toString());
        }
    }
}
