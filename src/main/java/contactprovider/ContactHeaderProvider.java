package contactprovider;

/**
 * An extension row (item type 0) of the dial-pad search; rows come first in the results.
 */
public class ContactHeaderProvider extends ContactItemProvider {

    public ContactHeaderProvider(int mode) {
        super(mode);
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
