/*
 * Switches one container between fragments identified by string tags, keeping each fragment alive
 * and toggling its visibility instead of replacing it. loadFragmentByTag builds a single
 * transaction that hides every other tagged fragment already in the FragmentManager. It then shows
 * the requested fragment if it exists, or else creates it through the FragmentCreator and adds it
 * under its tag, and commits. The tag set decides which fragments can be hidden, so a tag outside
 * the set is shown but never hidden by later switches.
 */
package com.altenex.android.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FragmentGroupManager {

    public interface FragmentCreator {
        Fragment createFragmentInstanceByTag(String tag);
    }

    private int mFragmentContainerResId;
    private FragmentManager mFragmentManager;
    private Set<String> mFragmentTagSet;
    private String mCurrentTag;
    private FragmentCreator mFragmentCreator;

    public FragmentGroupManager(FragmentManager fragmentManager, int containerResId,
                                Set<String> fragmentTagSet, FragmentCreator fragmentCreator) {
        mFragmentManager = fragmentManager;
        mFragmentContainerResId = containerResId;
        mFragmentTagSet = fragmentTagSet;
        mFragmentCreator = fragmentCreator;
    }

    public void loadFragmentByTag(String tag) {
        mCurrentTag = tag;
        FragmentTransaction transaction = getFragmentTransaction();
        hideOtherFragmentsButNotCommit(transaction, tag);

        boolean cached;
        Fragment navFragment = getFragmentFromCache(tag);
        // The FragmentManager itself serves as the cache: a fragment added earlier under this tag
        // is found again and reused.
        if (cached = (navFragment != null)) {// 如果之前创建过Fragment就直接用上
        } else {// 如果之前是没创建过Fragment就让用户创建(用户创建的时候可能会用arguments传递参数)
            navFragment = mFragmentCreator.createFragmentInstanceByTag(tag);
        }
        showNavFragmentAndCommit(transaction, navFragment, tag, cached);
    }

    public String getCurrentTag() {
        return mCurrentTag;
    }

    private Fragment getFragmentFromCache(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    private void hideOtherFragmentsButNotCommit(FragmentTransaction transaction, String currentFragmentTag) {
        for (String tag : mFragmentTagSet) {
            if (!tag.equals(currentFragmentTag)) {
                Fragment menuFragment = getFragmentFromCache(tag);
                if (menuFragment != null) {
                    transaction.hide(menuFragment);
                }
            }
        }
    }

    /**
     * Adding under the tag is what lets the next lookup by tag find this fragment.
     */
    private void showNavFragmentAndCommit(FragmentTransaction transaction, Fragment navFragment, String tag, boolean cached) {
        if (cached) {
            transaction.show(navFragment);
        } else {
            transaction.add(mFragmentContainerResId, navFragment, tag);
        }
        transaction.commit();
    }

    private FragmentTransaction getFragmentTransaction() {
        return mFragmentManager.beginTransaction();
    }

    /**
     * Tags come from each constant's toString(), so tags passed to loadFragmentByTag must match
     * that text.
     */
    public static Set<String> createTagSet(Enum[] enumValues) {
        HashSet<String> fragmentTagSet = new HashSet<>(enumValues.length);
        for (Enum type : enumValues) {
            fragmentTagSet.add(type.toString());
        }
        return fragmentTagSet;
    }

    /**
     * Duplicate tags collapse into one entry.
     */
    public static Set<String> createTagSet(String ...tags) {
        return new HashSet<>(Arrays.asList(tags));
    }
}
