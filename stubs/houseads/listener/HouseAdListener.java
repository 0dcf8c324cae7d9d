// Stand-in for the house-ads library's ad listener.
package houseads.listener;

public interface HouseAdListener {
    void onAdClosed();
}
