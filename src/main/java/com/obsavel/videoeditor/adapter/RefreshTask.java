/*
 * MapListAdapter.notifyDataSetChanged posts this so loadVisibleImages runs in a later message on
 * the adapter's handler.
 */
package com.obsavel.videoeditor.adapter;

class RefreshTask implements Runnable {
        final MapListAdapter adapter;

        RefreshTask(MapListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            adapter.loadVisibleImages();
        }
    }
