package com.ralsavex.wizcamera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

/**
 * Represents an aspect ratio, such as 16:9.
 */
public class AspectRatio implements Parcelable, Comparable{
    /**
     * Two-level cache keyed by reduced x, then y. For example, of(8, 6) and of(4, 3) return the
     * same 4:3 instance.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> ratioCache =
            new SparseArrayCompat<>(16);

    private final int mX;
    private final int mY;

    @Override
    public int compareTo(@NonNull Object o) {

        return compareRatio((AspectRatio) o);
    }

    /**
     * Parse the {@link AspectRatio} from a {@link String} formatted like "4:3".
     *
     * @param s The string representation of the aspect ratio, the delimiter is ":".
     * @return The {@link AspectRatio}.
     * @throws IllegalArgumentException When the format of the argument is invalid, i.e. does not
     *                                  contain ':', of the values on either side are not integers.
     */
    public static AspectRatio parse(String s) {
        // Spaces are stripped first, so " 16 : 9 " parses. Only the first ':' splits, so "4:3:2"
        // fails as malformed. Terms are reduced, so "32:18" yields 16:9.
        int separatorIndex = (s = s.replaceAll(" ", "")).indexOf(':');
        if (separatorIndex == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, separatorIndex));
            int y = Integer.parseInt(s.substring(separatorIndex + 1));
            return AspectRatio.of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    /**
     * Test whether the given {@link Size2} has the same aspect ratio as this instance.
     *
     * @param size The {@link Size2} to be tested.
     * @return {@code true} if the given {@link Size2} has the same aspect ratio; {@code false}
     * otherwise.
     */
    public boolean matches(Size2 size) {
        // The size is reduced before comparing with the stored lowest terms. For 1920x1080, gcd is
        // 120, giving 16:9. A 0x0 size has gcd 0 and throws ArithmeticException.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return mX == x && mY == y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return mX == ratio.mX && mY == ratio.mY;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }

    public float getRatio() {
        // The float cast avoids integer division, so 4:3 gives about 1.333 rather than 1.
        return (float) mX / mY;
    }

    /**
     * 升序执行比较
     */
    public int compareRatio(@NonNull AspectRatio mAspectRatio) {
        // Equal terms return 0 directly. Otherwise the result is never 0, ordering ascending by
        // ratio value.
        if (equals(mAspectRatio)) {
            return 0;
        }
        return getRatio() - mAspectRatio.getRatio() > 0 ? 1 : -1;
    }

    public AspectRatio inverse() {
        // Swaps terms, so 16:9 gives 9:16, taken from the cache.
        return of(mY, mX);
    }

    /**
     * Returns the aspect ratio for the given {@code x} and {@code y} values.
     *
     * @param x The x co-ordinate
     * @param y The y co-ordinate
     * @return the aspect ratio
     */
    public static AspectRatio of(int x, int y) {
        // Reducing before the lookup keeps cache keys and stored terms in lowest form. of(0, 0)
        // has gcd 0 and throws ArithmeticException.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = ratioCache.get(x);
        AspectRatio ratio;
        if (arrayX == null) {
            ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            ratioCache.put(x, arrayX);
        } else {
            ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
        }
        return ratio;
    }

    // Euclidean algorithm
    private static int gcd(int a, int b) {
        // Euclid: gcd(1920, 1080) steps through remainders 840, 240 and 120, then returns 120.
        // gcd(a, 0) is a.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(mX);
            parcel.writeInt(mY);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Reads x then y, the order writeToParcel wrote them. Going through of() returns the
            // cached instance instead of a new one.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
