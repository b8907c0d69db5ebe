package ha;

/**
 * Stand-in for the ads SDK's ad request (the code also names it ha.a_2: one type). Its builder a_3
 * builds it with a(); c() marks the request non-personalized.
 */
public class AdRequest {
    public final boolean nonPersonalized;

    AdRequest(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    public static class a_3 {
        private boolean nonPersonalized;

        public a_3 c() {
            nonPersonalized = true;
            return this;
        }

        public AdRequest a() {
            return new AdRequest(nonPersonalized);
        }
    }
}
