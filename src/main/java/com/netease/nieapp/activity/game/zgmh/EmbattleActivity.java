/*
 * Shows the lineup as a three-by-three grid and passes the arrangement on to the lineup-sending
 * screen. start puts the hero array into the intent, and onCreate copies it back into a Hero[].
 * buildSlots gives the i-th hero a grid cell through gridOrder, and EmbattleCellAdapter draws all
 * nine cells by looking up the slot whose position matches each cell. After the grid and its
 * header are laid out, the drag layer is initialised and given the grid's top offset.
 * onFinishClick reads the adapter's slots back into a nine-element array indexed by position.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.game.zgmh.EmbattleAnimView;
import com.netease.nieapp.widget.AppImageLoader;

import java.util.Arrays;

// “排兵布阵”界面
public class EmbattleActivity extends BaseActivity {
    // 生成排兵布阵格子时，需要用到的的索引转换关系
    private static final int[] gridOrder = new int[] {
            2, 5, 8,
            1, 4, 7,
            0, 3, 6
    };

    // 排兵布阵格子的方向标题
    private static final String[] positionTitles = new String[] {
            "后一", "中一", "前一",
            "后二", "中二", "前二",
            "后三", "中三", "前三",
    };

    // 阵容人物
    public static class EmbattleSlot {
        public int position; // 0~8
        public Hero hero;
    }

    /**
     * Heroes as received from the intent, in the order buildSlots uses to assign grid cells.
     */
    private Hero[] heroes;
    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.embattle) GridView mEmbattle;
    @Bind(R.id.drag_layer) EmbattleAnimView mAnim;

    // 显示排兵布阵界面
    public static void start(Context context, Hero[] heroes) {
        Intent intent = new Intent(context, EmbattleActivity.class);
        intent.putExtra("heroes", heroes);
        context.startActivity(intent);
    }

    // 手机排兵布阵单元格数据源适配器
    public static class EmbattleCellAdapter extends BaseAdapter {
        private EmbattleSlot[] slots;
        private boolean clickable;

        public EmbattleCellAdapter(EmbattleSlot[] slots) {
            this(slots, true);
        }

        public EmbattleCellAdapter(EmbattleSlot[] slots, boolean clickable) {
            this.slots = slots;
            this.clickable = clickable;
        }

        public void setSlots(EmbattleSlot[] slots) {
            this.slots = slots;
        }

        public EmbattleSlot[] getSlots() {
            return slots;
        }

        @Override
        public int getCount() {
            // Always nine cells, whatever the number of slots; a cell without a slot is drawn
            // empty.
            return 9;
        }

        @Override
        public Object getItem(int i) {
            // Searches by grid position rather than array index, because slot i sits at
            // gridOrder[i]; with duplicate positions the first slot wins, and null means the cell
            // is empty.
            for (EmbattleSlot slot : slots) {
                if (i == slot.position) {
                    return slot;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;

            // The layout is chosen only when a new view is inflated; a recycled view keeps its old
            // layout and reuses the Holder stored in its tag.
            if (view == null) {
                if (clickable) {
                    view = LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_embattle_cell_larger, viewGroup, false);
                } else {
                    view = LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_embattle_cell_larger_nonclickable, viewGroup, false);
                }
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.bindItem(i);

            return view;
        }

        class Holder {
            @Bind(R.id.hero) View mHero;
            @Bind(R.id.icon) ImageView mIcon;
            @Bind(R.id.name) TextView mName;
            @Bind(R.id.position_title) TextView mPositionTitle;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bindItem(int i) {
                // This is null for an empty cell, and the hero view is then hidden.
                final EmbattleSlot slot = (EmbattleSlot) getItem(i);
                // 显示位置方向标题
                mPositionTitle.setText(positionTitles[i]);

                if (slot != null) {
                    // 英雄显示和隐藏位置的切换开关，设置其显示即可
                    // 绑定英雄数据，设值即可

                    mIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so each bind requests the image
                            // once, after the icon has been laid out.
                            mIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            AppImageLoader.getInstance().displayImage(slot.hero.icon, mIcon);
                        }
                    });

                    mName.setText(slot.hero.name);
                    // alias must be a colour string that Color.parseColor accepts, such as
                    // "#RRGGBB", or this throws IllegalArgumentException.
                    mName.setBackgroundColor(Color.parseColor(slot.hero.alias));
                    mHero.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the hero area's space in the cell.
                    mHero.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // 由手机排兵布阵界面人物顺序构建成九宫方阵排兵布阵
    private EmbattleSlot[] buildSlots(Hero[] heroes) {
        // There is one slot per hero. Fewer than nine heroes leave the remaining cells empty, and
        // more than nine would index past gridOrder and throw.
        EmbattleSlot[] slots = new EmbattleSlot[heroes.length];

        for (int i = 0; i < heroes.length; ++i) {
            EmbattleSlot s = new EmbattleSlot();
            // gridOrder maps list order to grid cells: hero 0 goes to cell 2 (前一), hero 1 to cell
            // 5 (前二), and hero 3 to cell 1 (中一).
            s.position = gridOrder[i];
            s.hero = heroes[i];
            slots[i] = s;
        }

        return slots;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embattle);
        ButterKnife.bind(this);

        mToolbar.setActivity(this);
        mToolbar.setTitle("排兵布阵");

        // 初始化阵容英雄
        Parcelable[] parcelables = getIntent().getParcelableArrayExtra("heroes");
        // The extra comes back as Parcelable[], which cannot be cast to Hero[], so copyOf builds a
        // Hero[] and throws ArrayStoreException if an element is not a Hero; a missing extra
        // leaves parcelables null.
        heroes = Arrays.copyOf(parcelables, parcelables.length, Hero[].class);

        mEmbattle.setAdapter(new EmbattleCellAdapter(buildSlots(heroes)));
        // 九宫格布局完成后初始化拖动层
        mEmbattle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 仅运行一次
            private boolean laidOut = false;

            @Override
            public void onGlobalLayout() {
                // The first layout pass with an adapter set runs mAnim.init and sets the flag; the
                // next pass removes the listener, so init runs only once.
                if (laidOut) {
                    mEmbattle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    if (mEmbattle.getAdapter() != null) {
                        mAnim.init();
                        laidOut = true;
                    }
                }
            }
        });

        // 动态设置拖动层的九宫格顶部偏移
        final View gridHead = findViewById(R.id.grid_head);
        // This listener is never removed, so the offset is refreshed on every layout pass of the
        // header.
        gridHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 此时已经获得了高度
                mAnim.setGridTopOffset(gridHead.getHeight());
            }
        });
    }

    @OnClick(R.id.finish_btn)
    void onFinishClick() {
        // 获得当前九宫格布阵
        EmbattleCellAdapter adapter = (EmbattleCellAdapter) mEmbattle.getAdapter();
        // The slots the adapter holds now are sent, not the initial buildSlots result.
        EmbattleSlot[] slots = adapter.getSlots();
        // The array is indexed by grid cell: with three input heroes, cells 2, 5 and 8 are filled
        // and the other six stay null.
        Hero[] heroes = new Hero[9];
        for (EmbattleSlot slot : slots) {
            heroes[slot.position] = slot.hero;
        }

        // 打开发送编队界面
        EmbattleSendLineupActivity.start(this, heroes);
    }

}
