/*
 * Holds the panel's bouquet entries as Parcelable objects, so a list of them can be passed to
 * another screen in an Intent. Each Bouquet carries an id, a display name and a selected flag that
 * screens can change through setSelected.
 */
package app.iptv.player.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The panel's bouquets. A Bouquet travels to ManageBouquets in the intent extra "object".
 */
public class BouquetsResponse {

    /**
     * A plain holder whose three fields the Parcelable methods below write and read back in one
     * fixed order.
     */
    public static class Bouquet implements Parcelable {
        public int id;
        public String name;
        /** 1 when the service carries this bouquet, 0 when it does not. */
        public int selected;

        public Bouquet(int id, String name, int selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(selected);
        }

        /**
         * Parcelable requires this so Android can rebuild Bouquets, including those in a list
         * extra, on the receiving side.
         */
        public static final Creator<Bouquet> CREATOR = new Creator<Bouquet>() {
            @Override
            public Bouquet createFromParcel(Parcel in) {
                // Reads id, name and selected in exactly the order writeToParcel wrote them;
                // changing one order without the other would mix up the fields.
                return new Bouquet(in.readInt(), in.readString(), in.readInt());
            }

            @Override
            public Bouquet[] newArray(int size) {
                return new Bouquet[size];
            }
        };
    }
}
