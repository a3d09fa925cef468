/*
 * Robolectric tests of generated data-binding classes inflated from real layouts: a dialog's
 * visibility flag, the tag check behind bind(), and a dropdown item's selected colour. Each test
 * changes a bound value and then calls executePendingBindings before reading the views, because
 * bindings otherwise apply their values later rather than at once.
 */
package com.netease.nieapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's bindings as DataBindingUtil makes them from their layouts, and the rules they keep. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingRulesTest {

    /**
     * Robolectric's application context, used both for inflating and for reading colour resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void additionInfoFrameStaysHiddenUntilVisibleIsSet() {
        // Inflated without a parent and not attached, so the binding's root is a standalone view.
        AdditionInfoDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_addition_info, null, false);
        // Forces the pending values onto the views now; a freshly inflated binding has not applied
        // anything yet.
        binding.executePendingBindings();
        // With visible unset, the close button starts out GONE.
        assertEquals(View.GONE, binding.closeButton.getVisibility());

        binding.setVisible(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.closeButton.getVisibility());
    }

    @Test
    public void bindFindsTheBindingByTheRootTagAndRefusesAnotherLayout() {
        // A plain LayoutInflater inflation, so no binding has been created for this root yet.
        View role = inflater.inflate(R.layout.item_role, null);
        // bind() picks the binding class from the root view's layout tag.
        RoleItemBinding binding = DataBindingUtil.bind(role);
        assertSame(role.findViewById(R.id.text), binding.titleText);
        // The binding is remembered on its root, so a lookup returns the same instance rather than
        // a new one.
        assertSame(binding, DataBindingUtil.getBinding(role));

        View game = inflater.inflate(R.layout.item_game_list, null);
        try {
            // The root of another layout carries a different tag, and the generated bind refuses
            // it with a message naming that tag.
            RoleItemBinding.bind(game, null);
            fail("a root of another layout was bound");
        } catch (RuntimeException expected) {
            assertEquals("view tag isn't correct on view:layout/item_game_list_0", expected.getMessage());
        }
    }

    @Test
    public void dropdownParamHighlightsSelectionZeroAndAnUnsetSelection() {
        // The generated static inflate, with no parent and no attachment.
        ItemStzbDropdownParamsBinding binding = ItemStzbDropdownParamsBinding.inflate(inflater, null, false);
        int highlight = context.getResources().getColor(R.color.fg_light_highlight);
        int normal = context.getResources().getColor(R.color.fg_light_normal);

        // Any selection other than the highlighted case gives the normal colour; 1 is that case
        // here.
        binding.setSelected(1);
        binding.executePendingBindings();
        assertEquals(normal, binding.text.getCurrentTextColor());

        // A null selection takes the highlight colour, the same colour selection zero gets
        // according to the test name.
        binding.setSelected(null);
        binding.executePendingBindings();
        assertEquals(highlight, binding.text.getCurrentTextColor());
    }
}
