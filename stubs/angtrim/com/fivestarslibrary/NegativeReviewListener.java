/* Stand-in for the five-stars rating library, which no registry reached here serves. */
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
