/*
 * Holds one gift record persisted through the database model base class. Gifts are ordered by the
 * reading of their name's start, and two gifts are equal when name, money and description all
 * match. Both ordering and hashing need a non-null name, and ordering also needs a non-empty one.
 */
package com.garnorio.timingbu.database;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Gift extends BaseModel implements Comparable<Gift>{
    long id;

    @NotNull
    String name;

    @NotNull
    private int money;

    String description;

    boolean hasReturned;

    /**
     * Read and written by the list adapter for avatar tiles; zero means no color has been chosen
     * yet.
     */
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHasReturned() {
        return hasReturned;
    }

    public void setHasReturned(boolean hasReturned) {
        this.hasReturned = hasReturned;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int compareTo(Gift another) {
        String left, right;
        // A name starting with a Chinese character sorts by the pinyin of that first character
        // alone. Any other name sorts by the whole name in upper case, so "apple" against "Banana"
        // compares "APPLE" with "BANANA" and comes first.
        if (Pinyin.isChinese(name.charAt(0))) {
            left = Pinyin.toPinyin(name.charAt(0));
        } else {
            left = name.toUpperCase();
        }

        if (Pinyin.isChinese(another.getName().charAt(0))) {
            right = Pinyin.toPinyin(another.getName().charAt(0));
        } else {
            right = another.getName().toUpperCase();
        }
        return left.compareTo(right);
    }

    @Override
    public int hashCode() {
        // Uses only name and money, which equals also compares, so equal gifts always hash alike
        // even when one description is null and the other empty.
        int result = name.hashCode();
        result = result * 31 + money;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Gift))
            return false;
        Gift gift = (Gift) o;
        // descriptions match when both are empty, or both are set and equal
        return gift.getName().equals(name)
                && gift.getMoney() == money
                && (TextUtils.isEmpty(gift.getDescription()) && TextUtils.isEmpty(description)
                || !TextUtils.isEmpty(gift.getDescription()) && !TextUtils.isEmpty(description)
                && gift.getDescription().equals(description));
    }
}
