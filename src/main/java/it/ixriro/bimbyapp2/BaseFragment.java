/*
 * Picks the fragment transition animation and the top bar and bottom nav visibility from the name
 * of the top back-stack entry and the activity's direction flag. An empty back stack is treated as
 * "home", which hides both bars and fades. The inviaricetta steps, passopasso and cercacommenti
 * slide, each with its own bar visibility. Any other name shows both bars and slides, except
 * forward with exactly two entries, which fades. The host must be a WrapperActivity or the cast
 * throws. With no activity, null is returned and the incoming nextAnim is left unused.
 */
package it.ixriro.bimbyapp2;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BaseFragment extends Fragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        WrapperActivity activity = (WrapperActivity) getActivity();
        if(activity != null)
        {
            FragmentManager fm = activity.getSupportFragmentManager();
            int stackCount = fm.getBackStackEntryCount();
            boolean isForward = activity.getAnimDirection();
            String tag = "home";
            // A back-stack entry added without a name gives a null tag. Because equals is called
            // on the literals, that tag falls through to the final else branch.
            if(stackCount > 0)
            {
                FragmentManager.BackStackEntry bse = fm.getBackStackEntryAt(stackCount - 1); // Top fragment in backstack
                tag = bse.getName();
            }

            if("home".equals(tag))
            {
                activity.hideTopBar();
                activity.hideBottomNav();
                nextAnim = enter ? R.anim.fade_in : R.anim.fade_out;
            }
            else if("inviaricetta1".equals(tag) || "inviaricetta2".equals(tag)
                    || "inviaricetta3".equals(tag) || "inviaricetta4".equals(tag) || "inviaricetta5".equals(tag))
            {
                activity.hideTopBar();
                activity.showBottomNav();
                // When moving forward, the entering fragment comes in from the right and the
                // leaving one exits to the left. When moving back, both directions are reversed.
                nextAnim = (isForward ? (enter ? R.anim.enter_from_right : R.anim.exit_to_left) : (enter ? R.anim.enter_from_left : R.anim.exit_to_right));
            }
            else if("passopasso".equals(tag))
            {
                activity.showTopBar();
                activity.hideBottomNav();
                nextAnim = (isForward ? (enter ? R.anim.enter_from_right : R.anim.exit_to_left) : (enter ? R.anim.enter_from_left : R.anim.exit_to_right));
            }
            else if("cercacommenti".equals(tag))
            {
                activity.showTopBar();
                activity.hideBottomNav();
                nextAnim = (isForward ? (enter ? R.anim.enter_from_right : R.anim.exit_to_left) : (enter ? R.anim.enter_from_left : R.anim.exit_to_right));
            }
            else {
                activity.showTopBar();
                activity.showBottomNav();
                // Going forward with exactly two entries fades instead of sliding.
                if(isForward && (stackCount == 2)) {
                    nextAnim = enter ? R.anim.fade_in : R.anim.fade_out;
                }
                else {
                    nextAnim = (isForward ? (enter ? R.anim.enter_from_right : R.anim.exit_to_left) : (enter ? R.anim.enter_from_left : R.anim.exit_to_right));
                }
            }
            // Loads whichever animation resource was chosen above, replacing the nextAnim value
            // passed in.
            return AnimationUtils.loadAnimation(activity, nextAnim);
        }
        return null;
    }
}
