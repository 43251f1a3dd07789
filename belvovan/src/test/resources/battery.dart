{
  "name": "battery",
  "description": "Battery of the device.",
  "seeds": [
    {"name": "level", "type": "integer", "description": "Charge level in percent."},
    {"name": "history", "type": "List<Integer>", "description": "Last levels.",
     "parameters": [{"name": "count", "type": "integer", "description": "How many levels."}]},
    {"name": "state", "type": ["charging", "discharging", "full"], "description": "Charging state."}
  ],
  "sprouts": [
    {"event": "level:changed", "description": "The level changed.",
     "filters": [{"label": "threshold", "type": "integer", "description": "Lowest level to report.", "example": "20"}]},
    {"event": "state:changed", "description": "The state changed.",
     "filters": [{"label": "from", "type": "@state", "description": "Previous state."},
                 {"label": "to", "type": "string", "description": "New state."}]},
    {"event": "level:low", "description": "The level is low.", "privateFilters": true,
     "filters": [{"label": "limit", "type": "integer", "description": "Low level."}]}
  ],
  "methods": [
    {"name": "refresh", "type": "void", "description": "Reads the battery again."},
    {"name": "health", "type": "Health", "description": "Checks the battery.", "returned": "The health report.",
     "parameters": [{"name": "timeout", "type": "long", "description": "Milliseconds to wait."}]}
  ]
}
