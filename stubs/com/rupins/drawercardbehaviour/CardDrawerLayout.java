// Stand-in for the card-drawer library (not served here): a DrawerLayout that, for the sides
// marked with useCustomBehavior, scales, shifts, lifts and rounds the content like a card
// while a drawer slides, using that side's Setting.
package com.rupins.drawercardbehaviour;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CardDrawerLayout extends DrawerLayout {
    public class Setting {
        public float scale = 1f;
        public int scrimColor;
        public float radius;
        public float shift;
        public float elevation;
    }

    public final HashMap<Integer, Setting> settings = new HashMap<>();
    protected final Set<Integer> customSides = new HashSet<>();

    public CardDrawerLayout(Context context) {
        this(context, null);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawer, float offset) {
                applyCard(drawer, offset);
            }
        });
    }

    public int absoluteGravity(int gravity) {
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
    }

    public void useCustomBehavior(int gravity) {
        customSides.add(absoluteGravity(gravity));
    }

    protected void applyCard(View drawer, float offset) {
        int gravity = absoluteGravity(((LayoutParams) drawer.getLayoutParams()).gravity);
        Setting setting = settings.get(gravity);
        View content = contentView();
        if (!customSides.contains(gravity) || setting == null || content == null) {
            return;
        }
        setScrimColor(setting.scrimColor);
        float scale = 1f - (1f - setting.scale) * offset;
        content.setScaleX(scale);
        content.setScaleY(scale);
        float shift = drawer.getWidth() * offset + setting.shift * offset;
        boolean right = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        content.setTranslationX(right ? -shift : shift);
        if (Build.VERSION.SDK_INT >= 21) {
            content.setElevation(setting.elevation * offset);
            final float radius = setting.radius * offset;
            content.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            content.setClipToOutline(true);
        }
    }

    // The content is the first child without a drawer gravity.
    protected View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }
}
