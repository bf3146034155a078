#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource in res/
the id that the committed R.java holds. Run after adding or removing resources."""
import glob, os, re, sys

top = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(top, 'src/main/res')
rjava = open(os.path.join(top, 'src/main/java/com/drarono/autoknow/R.java'), encoding='utf-8').read()

ids, kind = {}, None
for line in rjava.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = int(m.group(2))

defined, plus_ids = set(), set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'attr': 'attr', 'bool': 'bool', 'integer': 'integer'}
for path in sorted(glob.glob(os.path.join(res, '*', '*'))):
    folder, name = path.split(os.sep)[-2:]
    rtype = folder.split('-')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if name.endswith('.xml') else ''
    plus_ids.update(re.findall(r'@\+id/(\w+)', text))
    if rtype == 'values':
        if name in ('public.xml', 'ids.xml'):
            continue
        for tag, rname in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
            if tag == 'item' and 'type="id"' not in text:
                continue
            t = VALUE_TAGS.get(tag)
            if t:
                defined.add((t, rname))
        for rname in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text):
            defined.add(('id', rname))
    else:
        defined.add((rtype, name.split('.')[0]))

missing = sorted('%s/%s' % d for d in defined | {('id', i) for i in plus_ids}
                 if (d[0], d[1].replace('.', '_')) not in ids)
if missing:
    sys.exit('not in R.java (would get another number): ' + ', '.join(missing))

def entries(items):
    return ''.join('\t<public type="%s" name="%s" id="0x%08x" />\n' % (t, n, ids[(t, n.replace('.', '_'))])
                   for t, n in sorted(items, key=lambda d: ids[(d[0], d[1].replace('.', '_'))]))

with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin_resources.py: the ids of the committed R.java. -->\n<resources>\n')
    f.write(entries(defined | {('id', i) for i in plus_ids}))
    f.write('</resources>\n')
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin_resources.py: ids that layouts create with @+id. -->\n<resources>\n')
    f.write(''.join('\t<item type="id" name="%s" />\n' % i for i in sorted(plus_ids - {n for t, n in defined if t == 'id'})))
    f.write('</resources>\n')
print('pinned %d resources' % len(defined | {('id', i) for i in plus_ids}))
